// Stand-in for org.bukkit.command.PluginCommand (Bukkit 1.12.2 API): a command from plugin.yml. As in Bukkit,
// an executor that returns false makes the sender see the usage text, "/<name>" when plugin.yml gives none.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success) {
            sender.sendMessage("/" + getName());
        }
        return success;
    }
}
