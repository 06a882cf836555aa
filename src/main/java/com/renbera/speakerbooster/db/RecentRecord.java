/*
 * A RecordItem with no fields of its own, giving recent rows their own type.
 */
package com.renbera.speakerbooster.db;

public class RecentRecord extends RecordItem {
}
