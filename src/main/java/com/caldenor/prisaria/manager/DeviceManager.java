package com.caldenor.prisaria.manager;

/**
 * MyContentItemsAdapter keeps one in bookManager; no file calls a member of it.
 */
public final class DeviceManager {
}
