// Stand-in for net.neoforged.fml.common.Mod (FML): marks a mod's entry class; the stand-in loader finds and constructs it. Not the real code.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id. */
    String value();

    /** The sides this entry class is constructed on. */
    Dist[] dist() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
