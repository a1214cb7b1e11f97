// Stand-in for the Bukkit API: prints what is added behind the owner's name.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory {
    private final Player owner;
    public PlayerInventory(Player owner) {
        this.owner = owner;
    }
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            owner.receive("item " + item.amount() + " " + item.type());
        }
    }
}
