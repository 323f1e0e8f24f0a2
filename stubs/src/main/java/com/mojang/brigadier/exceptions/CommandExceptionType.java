// Stand-in for com.mojang.brigadier.exceptions.CommandExceptionType (Brigadier): marker for exception kinds. Not the real code.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {}
