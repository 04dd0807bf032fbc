// Stand-in for Minecraft 1.21.1: the JSON form of components ("text"/"translate"+"with"/"fallback", style keys, "extra").
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new ComponentCodec();

    private ComponentSerialization() {
    }

    private static final class ComponentCodec implements Codec<Component> {
        @Override
        public <T> DataResult<T> encode(Component c, DynamicOps<T> ops, T prefix) {
            if (c.getContents() instanceof PlainTextContents plain && c.getStyle().isEmpty() && c.getSiblings().isEmpty())
                return ops.mergeToPrimitive(prefix, ops.createString(plain.text()));
            RecordBuilder<T> b = ops.mapBuilder();
            if (c.getContents() instanceof TranslatableContents t) {
                b.add("translate", ops.createString(t.getKey()));
                if (t.getFallback() != null) b.add("fallback", ops.createString(t.getFallback()));
                if (t.getArgs().length > 0) {
                    List<T> args = new ArrayList<>();
                    for (Object arg : t.getArgs()) {
                        if (arg instanceof Component ac) {
                            DataResult<T> r = encodeStart(ops, ac);
                            if (r.isError()) return r;
                            args.add(r.getOrThrow());
                        } else if (arg instanceof Number n) {
                            args.add(ops.createNumeric(n));
                        } else if (arg instanceof Boolean bool) {
                            args.add(ops.createBoolean(bool));
                        } else {
                            // Any other argument type is written as its String.valueOf text;
                            // Minecraft's codec accepts only string, number, boolean and component
                            // arguments and gives an error for the rest.
                            args.add(ops.createString(String.valueOf(arg)));
                        }
                    }
                    b.add("with", ops.createList(args.stream()));
                }
            } else {
                b.add("text", ops.createString(c.getContents() instanceof PlainTextContents plain ? plain.text() : ""));
            }
            Style s = c.getStyle();
            if (s.color != null) b.add("color", ops.createString(s.color.serialize()));
            if (s.bold != null) b.add("bold", ops.createBoolean(s.bold));
            if (s.italic != null) b.add("italic", ops.createBoolean(s.italic));
            if (s.underlined != null) b.add("underlined", ops.createBoolean(s.underlined));
            if (s.strikethrough != null) b.add("strikethrough", ops.createBoolean(s.strikethrough));
            if (s.obfuscated != null) b.add("obfuscated", ops.createBoolean(s.obfuscated));
            if (!c.getSiblings().isEmpty()) {
                List<T> extra = new ArrayList<>();
                for (Component sibling : c.getSiblings()) {
                    DataResult<T> r = encodeStart(ops, sibling);
                    if (r.isError()) return r;
                    extra.add(r.getOrThrow());
                }
                b.add("extra", ops.createList(extra.stream()));
            }
            return b.build(prefix);
        }

        @Override
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            return read(ops, input).map(c -> Pair.of(c, input));
        }

        private <T> DataResult<Component> read(DynamicOps<T> ops, T input) {
            DataResult<String> string = ops.getStringValue(input);
            if (string.isSuccess()) return string.map(Component::literal);
            DataResult<List<T>> list = ops.getList(input);
            if (list.isSuccess()) {
                List<T> elements = list.getOrThrow();
                if (elements.isEmpty()) return DataResult.error(() -> "Empty component list");
                DataResult<Component> first = read(ops, elements.get(0));
                if (first.isError()) return first;
                MutableComponent out = first.getOrThrow().copy();
                for (int i = 1; i < elements.size(); i++) {
                    DataResult<Component> r = read(ops, elements.get(i));
                    if (r.isError()) return r;
                    out.append(r.getOrThrow());
                }
                return DataResult.success(out);
            }
            DataResult<MapLike<T>> map = ops.getMap(input);
            if (map.isError()) return DataResult.error(() -> "Not a component: " + input);
            MapLike<T> m = map.getOrThrow();
            MutableComponent out;
            if (m.get("translate") != null) {
                String key = ops.getStringValue(m.get("translate")).result().orElse("");
                String fallback = m.get("fallback") != null ? ops.getStringValue(m.get("fallback")).result().orElse(null) : null;
                List<Object> args = new ArrayList<>();
                if (m.get("with") != null) {
                    for (T arg : ops.getList(m.get("with")).result().orElse(List.of())) {
                        Optional<String> s = ops.getStringValue(arg).result();
                        Optional<Number> n = s.isPresent() ? Optional.empty() : ops.getNumberValue(arg).result();
                        if (s.isPresent()) args.add(s.get());
                        else if (n.isPresent()) args.add(n.get());
                        else {
                            DataResult<Component> r = read(ops, arg);
                            if (r.isError()) return r;
                            args.add(r.getOrThrow());
                        }
                    }
                }
                out = Component.translatableWithFallback(key, fallback, args.toArray());
            } else if (m.get("text") != null) {
                out = Component.literal(ops.getStringValue(m.get("text")).result().orElse(""));
            } else {
                // Only "translate" and "text" maps are read in this stub, so keybind, score,
                // selector and nbt components, which Minecraft decodes, end in this error.
                return DataResult.error(() -> "Unknown component contents: " + input);
            }
            Style style = Style.EMPTY;
            if (m.get("color") != null) {
                DataResult<TextColor> color = ops.getStringValue(m.get("color")).flatMap(TextColor::parseColor);
                if (color.isError()) return DataResult.error(() -> color.error().get().message());
                style = style.withColor(color.getOrThrow());
            }
            if (m.get("bold") != null) style = style.withBold(ops.getBooleanValue(m.get("bold")).result().orElse(null));
            if (m.get("italic") != null) style = style.withItalic(ops.getBooleanValue(m.get("italic")).result().orElse(null));
            if (m.get("underlined") != null) style = style.withUnderlined(ops.getBooleanValue(m.get("underlined")).result().orElse(null));
            if (m.get("strikethrough") != null) style = style.withStrikethrough(ops.getBooleanValue(m.get("strikethrough")).result().orElse(null));
            if (m.get("obfuscated") != null) style = style.withObfuscated(ops.getBooleanValue(m.get("obfuscated")).result().orElse(null));
            out.setStyle(style);
            if (m.get("extra") != null) {
                for (T e : ops.getList(m.get("extra")).result().orElse(List.of())) {
                    DataResult<Component> r = read(ops, e);
                    if (r.isError()) return r;
                    out.append(r.getOrThrow());
                }
            }
            return DataResult.success(out);
        }

        @Override
        public String toString() {
            return "ComponentCodec";
        }
    }
}
