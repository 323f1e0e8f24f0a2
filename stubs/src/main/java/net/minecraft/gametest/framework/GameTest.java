// Stand-in for net.minecraft.gametest.framework.GameTest (Minecraft): marks a GameTest method and its settings. Not the real code.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GameTest {
    int timeoutTicks() default 100;
    String template() default "";
}
