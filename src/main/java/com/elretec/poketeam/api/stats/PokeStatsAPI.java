package com.elretec.poketeam.api.stats;

public class PokeStatsAPI
{
    /**
     * Turns a team's Sprite, a Pokédex number such as "001", into the texture name that Pixelmon's
     * sprite item reads from its SpriteName tag, e.g. "pixelmon:sprites/pokemon/001".
     */
    public static String getSprite(final String sprite) {
        return "pixelmon:sprites/pokemon/" + sprite;
    }
}
