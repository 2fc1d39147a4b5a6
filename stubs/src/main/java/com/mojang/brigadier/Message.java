// Stand-in for Brigadier's Message (not the real interface): a piece of text shown to the command user.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
