// Stand-in for Minecraft 1.21.1: one entry of a tag file: an element id or "#tag" id, as a string or {"id", "required"}.
package net.minecraft.tags;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/**
 * A record here, with only the codecs and factories; Minecraft's TagEntry also has the methods
 * that resolve entries when tags load.
 */
public record TagEntry(ResourceLocation id, boolean tag, boolean required) {
    private static final Codec<TagEntry> ID_CODEC = Codec.STRING.comapFlatMap(
            s -> ResourceLocation.read(s.startsWith("#") ? s.substring(1) : s).map(id -> new TagEntry(id, s.startsWith("#"), true)),
            TagEntry::elementOrTag);
    private static final Codec<TagEntry> FULL_CODEC = RecordCodecBuilder.create(i -> i.group(
            ID_CODEC.fieldOf("id").forGetter(e -> e),
            Codec.BOOL.optionalFieldOf("required", true).forGetter(TagEntry::required)
    ).apply(i, (e, required) -> new TagEntry(e.id(), e.tag(), required)));
    public static final Codec<TagEntry> CODEC = Codec.either(ID_CODEC, FULL_CODEC)
            .xmap(Either::unwrap, e -> e.required() ? Either.left(e) : Either.right(e));

    public static TagEntry element(ResourceLocation id) { return new TagEntry(id, false, true); }

    public static TagEntry tag(ResourceLocation id) { return new TagEntry(id, true, true); }

    /** "ns:id" or "#ns:tag". */
    public String elementOrTag() { return (tag ? "#" : "") + id; }
}
