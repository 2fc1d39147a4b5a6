// Stand-in for Brigadier's CommandExceptionType (not the real interface): marker for kinds of command errors.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
