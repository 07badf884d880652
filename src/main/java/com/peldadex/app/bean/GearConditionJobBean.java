/*
 * Keeps four strings, id, name, race and spell, behind getters and setters; each setter stores
 * whatever it receives, null included, and nothing ties the four values together or checks them
 * against each other.
 */
package com.peldadex.app.bean;

public class GearConditionJobBean {
    private String id;
    private String name;
    private String race;
    private String spell;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
