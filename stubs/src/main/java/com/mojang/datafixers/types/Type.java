// Stand-in for DataFixerUpper: data-fixer types (only passed around as null, e.g. BlockEntityType.Builder.build(null)).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
