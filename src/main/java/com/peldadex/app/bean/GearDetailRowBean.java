/*
 * Keeps one flat record of forty-three String fields, each read and replaced through its own
 * getter and setter pair with no logic between them. Values that look numeric, such as hp, armor,
 * stamina and the damage, rate and res fields, are kept as raw text, so nothing here parses,
 * totals, compares or range-checks them. Writing one field never changes another, and no method
 * depends on any other being called first.
 */
package com.peldadex.app.bean;

/**
 * No constructor is declared, so Java supplies the public no-argument one, and every field starts
 * null until its setter is called.
 */
public class GearDetailRowBean {
    /**
     * Fields are declared in alphabetical order, and the accessors below follow that same order,
     * which keeps each field and its pair easy to locate.
     */
    private String agility;
    private String arcane_res;
    private String armor;
    private String block;
    private String category;
    private String content;
    private String defence;
    private String dodge;
    private String fire_res;
    private String frost_res;
    /**
     * game_name, server_name, race, gender, job and category share this one flat record with the
     * stat fields; no nested object separates them.
     */
    private String game_name;
    private String gender;
    private String hp;
    private String hp5;
    private String intellect;
    private String job;
    /**
     * The three damage fields, mainhand_damage, offhand_damage and ranged_damage, are independent;
     * nothing here derives one from another or combines them into a total.
     */
    private String mainhand_damage;
    private String melee_attach_power;
    /**
     * Each rate field stores whatever text it is given, so "5" and "5%" are kept exactly as
     * passed, and any percent handling falls to the code that reads them.
     */
    private String melee_attach_rate;
    private String melee_crit_rate;
    private String melee_hit_rate;
    private String mp;
    private String nature_res;
    private String offhand_damage;
    private String parry;
    private String race;
    private String ranged_attach_power;
    private String ranged_attach_rate;
    private String ranged_crit_rate;
    private String ranged_damage;
    private String ranged_hit_rate;
    private String restore_mana;
    private String server_name;
    private String shadow_res;
    private String shield_block;
    private String spell_crit_rate;
    private String spell_health;
    private String spell_hit_rate;
    private String spell_power;
    private String spirit;
    private String stamina;
    private String strength;
    private String type;

    /**
     * Every getter returns the stored reference unchanged, which is null when the matching setter
     * has never run, so display code must allow for null.
     */
    public String getAgility() {
        return agility;
    }

    /**
     * Every setter overwrites its field with no null, empty or format check, and returns void, so
     * calls cannot be chained.
     */
    public void setAgility(String agility) {
        this.agility = agility;
    }

    /**
     * Accessor names keep the field's underscore; by JavaBeans decapitalisation, getArcane_res and
     * setArcane_res expose a property named arcane_res, the same as the field.
     */
    public String getArcane_res() {
        return arcane_res;
    }

    public void setArcane_res(String arcane_res) {
        this.arcane_res = arcane_res;
    }

    public String getArmor() {
        return armor;
    }

    public void setArmor(String armor) {
        this.armor = armor;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefence() {
        return defence;
    }

    public void setDefence(String defence) {
        this.defence = defence;
    }

    public String getDodge() {
        return dodge;
    }

    public void setDodge(String dodge) {
        this.dodge = dodge;
    }

    public String getFire_res() {
        return fire_res;
    }

    public void setFire_res(String fire_res) {
        this.fire_res = fire_res;
    }

    public String getFrost_res() {
        return frost_res;
    }

    public void setFrost_res(String frost_res) {
        this.frost_res = frost_res;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHp() {
        return hp;
    }

    /**
     * Because hp is text, setHp("120") followed by getHp() gives back "120"; adding it to another
     * stat needs Integer.parseInt or similar, which throws NumberFormatException on non-numeric
     * text such as "abc".
     */
    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getHp5() {
        return hp5;
    }

    /**
     * hp5 is its own field, so setting it leaves hp untouched even though the two names share a
     * prefix.
     */
    public void setHp5(String hp5) {
        this.hp5 = hp5;
    }

    public String getIntellect() {
        return intellect;
    }

    public void setIntellect(String intellect) {
        this.intellect = intellect;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMainhand_damage() {
        return mainhand_damage;
    }

    /**
     * Replacing this value does not touch offhand_damage or ranged_damage, so callers updating all
     * three must set each one.
     */
    public void setMainhand_damage(String mainhand_damage) {
        this.mainhand_damage = mainhand_damage;
    }

    public String getMelee_attach_power() {
        return melee_attach_power;
    }

    public void setMelee_attach_power(String melee_attach_power) {
        this.melee_attach_power = melee_attach_power;
    }

    public String getMelee_attach_rate() {
        return melee_attach_rate;
    }

    public void setMelee_attach_rate(String melee_attach_rate) {
        this.melee_attach_rate = melee_attach_rate;
    }

    public String getMelee_crit_rate() {
        return melee_crit_rate;
    }

    public void setMelee_crit_rate(String melee_crit_rate) {
        this.melee_crit_rate = melee_crit_rate;
    }

    public String getMelee_hit_rate() {
        return melee_hit_rate;
    }

    public void setMelee_hit_rate(String melee_hit_rate) {
        this.melee_hit_rate = melee_hit_rate;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public String getNature_res() {
        return nature_res;
    }

    public void setNature_res(String nature_res) {
        this.nature_res = nature_res;
    }

    public String getOffhand_damage() {
        return offhand_damage;
    }

    public void setOffhand_damage(String offhand_damage) {
        this.offhand_damage = offhand_damage;
    }

    public String getParry() {
        return parry;
    }

    public void setParry(String parry) {
        this.parry = parry;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getRanged_attach_power() {
        return ranged_attach_power;
    }

    public void setRanged_attach_power(String ranged_attach_power) {
        this.ranged_attach_power = ranged_attach_power;
    }

    public String getRanged_attach_rate() {
        return ranged_attach_rate;
    }

    public void setRanged_attach_rate(String ranged_attach_rate) {
        this.ranged_attach_rate = ranged_attach_rate;
    }

    public String getRanged_crit_rate() {
        return ranged_crit_rate;
    }

    public void setRanged_crit_rate(String ranged_crit_rate) {
        this.ranged_crit_rate = ranged_crit_rate;
    }

    public String getRanged_damage() {
        return ranged_damage;
    }

    public void setRanged_damage(String ranged_damage) {
        this.ranged_damage = ranged_damage;
    }

    public String getRanged_hit_rate() {
        return ranged_hit_rate;
    }

    public void setRanged_hit_rate(String ranged_hit_rate) {
        this.ranged_hit_rate = ranged_hit_rate;
    }

    public String getRestore_mana() {
        return restore_mana;
    }

    /**
     * Passing null puts the field back into the same state as a fresh instance, since fields start
     * null.
     */
    public void setRestore_mana(String restore_mana) {
        this.restore_mana = restore_mana;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getShadow_res() {
        return shadow_res;
    }

    public void setShadow_res(String shadow_res) {
        this.shadow_res = shadow_res;
    }

    public String getShield_block() {
        return shield_block;
    }

    public void setShield_block(String shield_block) {
        this.shield_block = shield_block;
    }

    public String getSpell_crit_rate() {
        return spell_crit_rate;
    }

    /**
     * The melee, ranged and spell rate fields are set one at a time; no method updates a whole
     * group at once, so a partial update leaves the rest as they were.
     */
    public void setSpell_crit_rate(String spell_crit_rate) {
        this.spell_crit_rate = spell_crit_rate;
    }

    public String getSpell_health() {
        return spell_health;
    }

    public void setSpell_health(String spell_health) {
        this.spell_health = spell_health;
    }

    public String getSpell_hit_rate() {
        return spell_hit_rate;
    }

    public void setSpell_hit_rate(String spell_hit_rate) {
        this.spell_hit_rate = spell_hit_rate;
    }

    public String getSpell_power() {
        return spell_power;
    }

    public void setSpell_power(String spell_power) {
        this.spell_power = spell_power;
    }

    public String getSpirit() {
        return spirit;
    }

    public void setSpirit(String spirit) {
        this.spirit = spirit;
    }

    public String getStamina() {
        return stamina;
    }

    public void setStamina(String stamina) {
        this.stamina = stamina;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getType() {
        return type;
    }

    /**
     * type is an ordinary field here; setting it does not change category, which is stored
     * separately.
     */
    public void setType(String type) {
        this.type = type;
    }
}
