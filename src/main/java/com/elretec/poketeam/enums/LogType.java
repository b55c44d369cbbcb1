/*
 * Event categories, stored by name in team log entries and mapped to icons in the log menu.
 */
package com.elretec.poketeam.enums;

public enum LogType
{
    Join, Leave, LevelUp, Kick, Donation
}
