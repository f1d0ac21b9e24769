/*
 * Holds an AnimalType offer together with the time, in milliseconds, at which it expires, and has
 * no setters. Two instances are equal only when both the offer and the expiry time match, and the
 * hash is built from the same two values.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.AnimalType;

public class ExpiringOffer {
	private AnimalType offer;
	private long expireTimeMillis;
	
	public ExpiringOffer(AnimalType offer, long expireTimeMillis) {
		this.offer = offer;
		this.expireTimeMillis = expireTimeMillis;
	}
	
	@Override
	public boolean equals (Object other) {
		if (this == other) return true;
		if (other == null || this.getClass() != other.getClass()) return false;
		ExpiringOffer otherOffer = (ExpiringOffer)other;
		return (expireTimeMillis == otherOffer.expireTimeMillis && offer.equals(otherOffer.offer));
	}
	
	@Override
	public int hashCode() {
		// The remainder folds the long timestamp into int range, so equal instances, which share
		// both values, always get equal hashes.
		return offer.hashCode()*31 + (int)(expireTimeMillis%Integer.MAX_VALUE);
	}
	
	public AnimalType getOffer() {
		return offer;
	}
	
	public long getExpireTimeMillis() {
		return expireTimeMillis;
	}
	
	@Override
	public String toString() {
		return offer.getName() + ", Expire time in millis: " + expireTimeMillis;
	}
}
