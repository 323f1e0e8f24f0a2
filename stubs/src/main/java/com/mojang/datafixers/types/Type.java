// Stand-in for com.mojang.datafixers.types.Type (DataFixerUpper): a data-fixer type (no data fixing here). Not the real code.
package com.mojang.datafixers.types;

public abstract class Type<A> {}
