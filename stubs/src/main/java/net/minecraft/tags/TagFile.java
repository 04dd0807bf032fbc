// Stand-in for Minecraft 1.21.1: a tag file's contents ({"values": [entries], "replace": false by default}).
package net.minecraft.tags;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record TagFile(List<TagEntry> entries, boolean replace) {
    public static final Codec<TagFile> CODEC = RecordCodecBuilder.create(i -> i.group(
            TagEntry.CODEC.listOf().fieldOf("values").forGetter(TagFile::entries),
            Codec.BOOL.optionalFieldOf("replace", false).forGetter(TagFile::replace)
    ).apply(i, TagFile::new));
}
