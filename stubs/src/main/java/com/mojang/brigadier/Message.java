// Stand-in for com.mojang.brigadier.Message (Brigadier): a text shown to the command user. Not the real code.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
