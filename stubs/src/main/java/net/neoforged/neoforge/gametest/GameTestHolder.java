// Stand-in for net.neoforged.neoforge.gametest.GameTestHolder (NeoForge): marks a class whose @GameTest methods the GameTest server runs. Not the real code.
package net.neoforged.neoforge.gametest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GameTestHolder {
    /** The namespace of the tests' templates. */
    String value() default "minecraft";
}
