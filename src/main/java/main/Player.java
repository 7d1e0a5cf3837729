/*
 * Holds a player's name and a mirror count that is static, so all Player instances and the static
 * accessors share one value.
 */
package main;

public class Player {

    static int num_Mirrors = 3;
    String player_Name;


    public Player()
    {
        num_Mirrors = 3;
        player_Name = "Player One";
    }

    public Player(String name)
    {
        // Unlike the no-argument constructor, leaves the shared mirror count unchanged.
        player_Name = name;
    }

    public static int getNumMirrors() {
        return num_Mirrors;
    }

    public String getPlayerName() {
        return player_Name;
    }

    public static void setNumMirrors(int newNum_Mirrors) {
        num_Mirrors = newNum_Mirrors;
    }

    public void setPlayerName(String player_Name) {
        this.player_Name = player_Name;
    }

    public void incrementNumMirrors()
    {
        num_Mirrors++;
    }
}
