/*
 * Member roles, each carrying the Chinese label shown to players; the constant name is what team
 * files store.
 */
package com.elretec.poketeam.enums;

public enum PositionType
{
    President("队长"), Vice_President("副队长"), Member("成员");

    private String text;
    PositionType(String text) {
        this.text = text;
    }

    public String cn()
    {
        return text;
    }
}
