/*
 * Declares no fields or methods, so each instance carries no data.
 */
package com.peldadex.app.bean;

public class GeeTestApiOneResult {
}
