package org.bukkit.command;

/** Stand-in for a Bukkit command, as handed to onCommand. */
public class Command {
}
