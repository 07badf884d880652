/*
 * Collects a piece of gear's attribute values: health and mp, armor and defence, avoidance rates,
 * melee, spell and ranged stats, base attributes and several resistances. Every field is a String,
 * so rates, powers and resistances arrive and leave as text with no parsing. No value is derived
 * from another: damage is not computed from strength or attack power, and hp is not tied to
 * stamina. Each getter returns exactly what its setter last stored, or null if it was never set.
 */
package com.peldadex.app.bean;

public class GearBaseInfoBean {
    /**
     * hp and mp are the only pool values without a note; both are plain text like the rest.
     */
    private String hp;
    /**
     * hp5 is kept apart from hp, and setting either leaves the other untouched.
     */
    private String hp5;
    private String armor;//护甲
    private String defence;//防御
    /**
     * Rates are text, so a decimal value such as "5.5" needs Double.parseDouble;
     * Integer.parseInt("5.5") throws NumberFormatException.
     */
    private String dodge;// 躲闪几率
    private String parry;//招架几率
    /**
     * shield_block and block are separate fields, and no rule links them; a caller may fill one
     * and leave the other null.
     */
    private String shield_block;//盾牌格挡几率
    private String block;//格挡几率
    /**
     * The field name is used as it stands, and its getter and setter follow it, so renaming the
     * field also means renaming the accessor pair.
     */
    private String melee_attach_rate;//强化近战攻击速度
    private String melee_attach_power;//增加近战攻击强度
    /**
     * damage is stored as given and may hold any text; nothing here checks that it is a single
     * number.
     */
    private String damage;//近战伤害
    private String melee_crit_rate;//近战暴击几率
    private String melee_hit_rate;//近战命中率
    private String strength; //力量
    private String agility;//敏捷
    private String stamina;//体力
    private String intellect;//智力
    private String spirit;//精神
    private String spell_power;//法术强度
    private String spell_crit_rate;//法术暴击率
    private String spell_hit_rate;//法术命中率
    private String spell_health;//治疗效果
    private String restore_mana;//法力回复
    private String spell_haste_rate;//法术急速
    private String ranged_attach_rate;//强化远程攻击速度
    private String ranged_attach_power;//增加远程攻击强度
    private String ranged_damage;//远程伤害
    private String ranged_crit_rate;//远程暴击率
    private String ranged_hit_rate;//远程命中率
    /**
     * The resistance fields are independent Strings; a missing resistance reads as null, not "0",
     * so totals must treat null before parsing.
     */
    private String arcane_res;//奥数抗性
    private String fire_res;//火焰抗性
    private String nature_res;//自然抗性
    private String frost_res;//冰冷抗性
    private String shadow_res;//暗影抗性
    /**
     * mp sits at the end, apart from hp, but behaves the same: null until set.
     */
    private String mp;

    /**
     * Building display text such as "HP: " + getHp() yields "HP: null" when the value was never
     * set, because Java turns a null reference into the text "null" during concatenation.
     */
    public String getHp() {
        return hp;
    }

    /**
     * Stores the argument untrimmed, so " 10" keeps its space, and Integer.parseInt(" 10") then
     * throws NumberFormatException; any trimming must happen before or after this call.
     */
    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getHp5() {
        return hp5;
    }

    public void setHp5(String hp5) {
        this.hp5 = hp5;
    }

    public String getArmor() {
        return armor;
    }

    public void setArmor(String armor) {
        this.armor = armor;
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

    public String getParry() {
        return parry;
    }

    public void setParry(String parry) {
        this.parry = parry;
    }

    public String getShield_block() {
        return shield_block;
    }

    public void setShield_block(String shield_block) {
        this.shield_block = shield_block;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    /**
     * Returns the value under the field's own spelling; code built on the accessor names must use
     * this exact name.
     */
    public String getMelee_attach_rate() {
        return melee_attach_rate;
    }

    public void setMelee_attach_rate(String melee_attach_rate) {
        this.melee_attach_rate = melee_attach_rate;
    }

    public String getMelee_attach_power() {
        return melee_attach_power;
    }

    public void setMelee_attach_power(String melee_attach_power) {
        this.melee_attach_power = melee_attach_power;
    }

    public String getDamage() {
        return damage;
    }

    public void setDamage(String damage) {
        this.damage = damage;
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

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getAgility() {
        return agility;
    }

    public void setAgility(String agility) {
        this.agility = agility;
    }

    public String getStamina() {
        return stamina;
    }

    public void setStamina(String stamina) {
        this.stamina = stamina;
    }

    public String getIntellect() {
        return intellect;
    }

    public void setIntellect(String intellect) {
        this.intellect = intellect;
    }

    public String getSpirit() {
        return spirit;
    }

    public void setSpirit(String spirit) {
        this.spirit = spirit;
    }

    /**
     * Spell values are handled like melee ones: text, stored and returned unchanged, with no range
     * check.
     */
    public String getSpell_power() {
        return spell_power;
    }

    public void setSpell_power(String spell_power) {
        this.spell_power = spell_power;
    }

    public String getSpell_crit_rate() {
        return spell_crit_rate;
    }

    public void setSpell_crit_rate(String spell_crit_rate) {
        this.spell_crit_rate = spell_crit_rate;
    }

    public String getSpell_hit_rate() {
        return spell_hit_rate;
    }

    public void setSpell_hit_rate(String spell_hit_rate) {
        this.spell_hit_rate = spell_hit_rate;
    }

    public String getSpell_health() {
        return spell_health;
    }

    public void setSpell_health(String spell_health) {
        this.spell_health = spell_health;
    }

    public String getRestore_mana() {
        return restore_mana;
    }

    public void setRestore_mana(String restore_mana) {
        this.restore_mana = restore_mana;
    }

    public String getSpell_haste_rate() {
        return spell_haste_rate;
    }

    public void setSpell_haste_rate(String spell_haste_rate) {
        this.spell_haste_rate = spell_haste_rate;
    }

    /**
     * The ranged accessors mirror the melee ones but are backed by their own fields, so a melee
     * value never fills a ranged one.
     */
    public String getRanged_attach_rate() {
        return ranged_attach_rate;
    }

    public void setRanged_attach_rate(String ranged_attach_rate) {
        this.ranged_attach_rate = ranged_attach_rate;
    }

    public String getRanged_attach_power() {
        return ranged_attach_power;
    }

    public void setRanged_attach_power(String ranged_attach_power) {
        this.ranged_attach_power = ranged_attach_power;
    }

    public String getRanged_damage() {
        return ranged_damage;
    }

    public void setRanged_damage(String ranged_damage) {
        this.ranged_damage = ranged_damage;
    }

    public String getRanged_crit_rate() {
        return ranged_crit_rate;
    }

    public void setRanged_crit_rate(String ranged_crit_rate) {
        this.ranged_crit_rate = ranged_crit_rate;
    }

    public String getRanged_hit_rate() {
        return ranged_hit_rate;
    }

    public void setRanged_hit_rate(String ranged_hit_rate) {
        this.ranged_hit_rate = ranged_hit_rate;
    }

    public String getArcane_res() {
        return arcane_res;
    }

    public void setArcane_res(String arcane_res) {
        this.arcane_res = arcane_res;
    }

    public String getFire_res() {
        return fire_res;
    }

    public void setFire_res(String fire_res) {
        this.fire_res = fire_res;
    }

    public String getNature_res() {
        return nature_res;
    }

    public void setNature_res(String nature_res) {
        this.nature_res = nature_res;
    }

    public String getFrost_res() {
        return frost_res;
    }

    public void setFrost_res(String frost_res) {
        this.frost_res = frost_res;
    }

    public String getShadow_res() {
        return shadow_res;
    }

    public void setShadow_res(String shadow_res) {
        this.shadow_res = shadow_res;
    }

    /**
     * Returns the stored mp text with no default; null means it was never set.
     */
    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }
}
