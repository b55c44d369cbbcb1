// Stand-in for org.bukkit.command.Command (Bukkit 1.12.2 API).
package org.bukkit.command;

public abstract class Command {
    private final String name;

    /**
     * Keeps only the name, unlike Bukkit, which also sets label, usage and aliases.
     */
    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
