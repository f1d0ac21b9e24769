/*
 * An immutable amount in one currency, with locale formatting, scaling, and value equality by
 * amount and currency.
 */
package com.vallalix.android.tapzoo.game;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Price {

    /**
     * A price of zero coins.
     */
    public static final Price ZERO = new Price(0, CurrencyType.coins);

    private final long amount;
    private final CurrencyType currency;

    public Price(long amount, CurrencyType currency) {
        this.amount = amount;
        this.currency = currency;
    }
    
    public static String formatAmount(long amount, CurrencyType type) {
        // names.first is used only for exactly one; names.third is used for everything else,
        // including zero.
        String unit = amount == 1 ? type.names.first : type.names.third;
        // Digit grouping follows the default locale.
        NumberFormat formatter = DecimalFormat.getInstance();
        String formattedAmount = formatter.format(amount);
        return formattedAmount + " " + unit;
    }

    /**
     * Keeps the currency; the new amount is an int.
     */
    public Price withAmount(int newAmount) {
        return new Price(newAmount, currency);
    }

    public Price times(int factor) {
        return new Price(amount * factor, currency);
    }

    public Price proportionalPart(long part, long total) {
        long price = getAmount();
        // Scale by the fraction and round up to the next largest integer
        float scaled = (float) (Math.max(0, part) * price) / total;
        // With part 1 of a total of 3 at price 10, the scaled value is 3.33 and the result is 4; a
        // negative part counts as zero. A total of zero gives infinity, which the int cast makes
        // Integer.MAX_VALUE, or NaN when part is also zero, which becomes 0.
        return withAmount((int) Math.ceil(scaled));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        Price price = (Price) other;

        if (amount != price.amount) {
            return false;
        }
        if (currency != price.currency) {
            return false;
        }

        return true;
    }

    public CurrencyType getCurrency() {
        return currency;
    }

    @Override
    public int hashCode() {
        // The amount is cut to int for hashing, and equal prices still hash alike.
        int result = (int) amount;
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        return result;
    }

    public long getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return formatAmount(amount, currency);
    }
}
