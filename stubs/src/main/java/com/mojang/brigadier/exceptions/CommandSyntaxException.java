// Stand-in for Brigadier's CommandSyntaxException (not the real class): a parse or execution error carrying a Message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final CommandExceptionType type;
    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString());
        this.type = type;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message.getString();
    }

    public CommandExceptionType getType() {
        return type;
    }
}
