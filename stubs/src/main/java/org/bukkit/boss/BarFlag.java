// Stand-in of the Bukkit API in stubs/, not the real one: a boss bar's flag.
package org.bukkit.boss;

public enum BarFlag {
}
