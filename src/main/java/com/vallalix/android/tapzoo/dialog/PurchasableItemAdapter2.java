/*
 * Renders purchasable items as list rows with an image, name, price and a third line, and judges
 * which items can be bought. getItemView inflates or reuses a row and binds the image, name, price
 * and highlight decoration. The third line is an experience pitch for available items and a status
 * warning for the rest. Ownership is counted on the GameGrid, and the texts, prices, limits and
 * highlight are protected hooks that subclasses can replace.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.scene.ArrowFactory;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ScreenHelper;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.Comparator;
import java.util.List;

public class PurchasableItemAdapter2<T extends AbstractAnimal> extends BaseListAdapter<T> {
	protected LayoutInflater inflater;
	protected final PlayerData player;
	protected final GameGrid rules;

	public PurchasableItemAdapter2(List<T> list, LayoutInflater inflater2,
			PlayerData player, GameGrid rules, Comparator<T> comparator) {
		super(list, comparator);
		inflater = inflater2;
		this.player = player;
		this.rules = rules;
	}

	/**
	 * Exactly one of the pitch and warning lines is left visible, so a recycled row never shows
	 * both.
	 */
	private void bindWarningLines(View item, T itemType) {
		TextView pitchBox = (TextView) item.findViewById(R.id.third_line_pitch);
		TextView warning = (TextView) item
				.findViewById(R.id.third_line_warning);
		if (isAvailable(itemType)) {
			pitchBox.setVisibility(View.VISIBLE);
			warning.setVisibility(View.GONE);
			bindPitch(item, itemType);
		} else {
			pitchBox.setVisibility(View.GONE);
			warning.setVisibility(View.VISIBLE);
			warning.setText(getStatusLine(itemType));
		}
	}
	
	private void bindName(T itemType, View item) {
		getNameView(item).setText(getItemName(itemType));
		bindWarningLines(item, itemType);
	}

	@Override
	public View getItemView(T itemType, View convertView, ViewGroup parent) {
		View item = convertView;
		if (convertView == null) {
			item = inflater.inflate(R.layout.purchasable_item_list_entry, parent, false);
		}
		// Image failures are reported and swallowed so that the name and price still bind.
		try {
			bindImage(itemType, item);
		} catch (RuntimeException e) {
			ErrorReporter.reportThrowable(e);
		}
		bindName(itemType, item);
		bindPrice(itemType, item);
		ImageView arrow = (ImageView) item.findViewById(R.id.item_arrow);
		View view = item.findViewById(R.id.purchasable_item_list_entry);
		// Under one configured platform name, the arrow is always hidden and highlighting uses a
		// glowing border instead.
		if (ZooConfig.getPlatformName().equals("samsung")) {
			if (arrow != null) {
				arrow.setVisibility(View.GONE);
			}
			if (view != null) {
				view.setBackgroundResource(isHighlighted(itemType) ?
						R.drawable.border_glow : 0);
			}
		} else {
			if (view != null && view.getBackground() != null) {
				view.setBackgroundResource(0);
			}
			if (arrow != null) {
				// The arrow image loads only when the arrow turns visible; a freshly inflated,
				// unhighlighted row keeps the layout's own arrow visibility, and only recycled
				// rows get hidden.
				if (isHighlighted(itemType) && arrow.getVisibility() != View.VISIBLE) {
					arrow.setVisibility(View.VISIBLE);
					com.vallalix.android.tapzoo.util.ImageLoader.getInstance().setImage(arrow,
							ArrowFactory.getArrowImagePath(), false);
				} else if (convertView != null && arrow.getVisibility() != View.GONE) {
					arrow.setVisibility(View.GONE);
				}
			}
		}
		return item;
	}

	/**
	 * Empty in this class, so unavailable items ignore clicks unless a subclass overrides it;
	 * ItemClickWrapper calls it in place of the wrapped listener.
	 */
	public void onUnavailableItemClick(final ZooActivity activity, final T type,
			final Runnable task) {
	}

	protected void bindImage(T itemType, View item) {
		String imagePath = itemType.getImagePath2();
		// Without an image path, the small image container becomes INVISIBLE and keeps its space;
		// the else branch makes it visible again for recycled rows.
		if (imagePath == null) {
			View imageView = item.findViewById(R.id.small_purchasable_item_image);
			imageView.setVisibility(View.INVISIBLE);
		} else {
			ImageView imageView = (ImageView) item.findViewById(R.id.purchasable_item_image);
			com.vallalix.android.tapzoo.util.ImageLoader.getInstance().setImage(imageView,
					imagePath, true);
			item.findViewById(R.id.small_purchasable_item_image).setVisibility(
					View.VISIBLE);
		}
	}

	protected void bindPitch(View item, T itemType) {
		TextView pitchBox = (TextView) item.findViewById(R.id.third_line_pitch);
		pitchBox.setText(getExperienceText(itemType));
	}

	protected void bindPrice(T itemType, View item) {
		Price price = getPrice(itemType);
		if (price == null) {
			item.findViewById(R.id.price_layout).setVisibility(View.INVISIBLE);
		} else {
			// Screens at least 500 pixels wide get a fixed 200-pixel price block.
			if (ScreenHelper.getInstance().getMetrics2().widthPixels >= 500) {
				item.findViewById(R.id.price_layout).getLayoutParams().width = 200;
			}
			TextView amount = (TextView) item.findViewById(R.id.amount);
			long priceAmount = price.getAmount();
			amount.setText(TimeFormatter.formatNumber(priceAmount));
			// The font shrinks with magnitude: 999,999 gets size 20, 2,500,000 gets 17, and
			// 1,000,000,000 or more gets 14.
			if (priceAmount < 1000000) {
				amount.setTextSize(20);
			} else if (priceAmount < 1000000000) {
				amount.setTextSize(17);
			} else {
				amount.setTextSize(14);
			}
		    ((TextView) item.findViewById(R.id.currency)).setText(price.getCurrency().names.third);
		}
	}

	protected TextView getNameView(View item) {
		return (TextView) item.findViewById(R.id.purchasable_item_name);
	}

	protected String getStatusText(T itemType) {
		return "";
	}

	protected String getMaxOwnedText(T itemType) {
		return "Max owned - Cannot purchase any more";
	}

	/**
	 * The item's getSize2 value serves as the ownership limit; zero or negative means no limit,
	 * see isBelowLimit.
	 */
	protected int getMaxCount(T itemType) {
		return itemType.getSize2();
	}

	protected int getOwnedCount(T itemType) {
		return countOwned(itemType);
	}

	/**
	 * The experience shown is the item's getPrice value, not its sell price; unavailable items get
	 * an empty pitch.
	 */
	protected String getExperienceText(T type) {
		if (!isAvailable(type)) {
			return "";
		}
		long sellValue = type.getPrice();
		return "Earn " + TimeFormatter.formatNumber(sellValue) +
			" experience from buying";
	}

	protected boolean grantsExperience(T type) {
		return type.getPrice() != 0;
	}

	protected Price getPrice(T type) {
		return type.getSellPrice();
	}
	
	protected boolean isHighlighted(T type) {
		return false;
	}

	protected String getItemName(T type) {
		return type.getName();
	}

	/**
	 * An item counts as available only when the player's level unlocks it, it is below its limit, and
	 * its price is non-zero.
	 */
	protected boolean isAvailable(T type) {
		// Example: an unlocked item with 2 owned of a limit of 3 and getPrice 40 gives true; the
		// same item with getPrice 0 gives false.
		return (!type.isLockedFor(player) && isBelowLimit(type)) ?
				grantsExperience(type) : false;
	}

	public boolean isBelowLimit(T itemType) {
		// A limit of 0 or less disables the cap; otherwise the owned count must be strictly below
		// it, so owning 3 of 3 gives false.
		return getMaxCount(itemType) <= 0 || getOwnedCount(itemType) < getMaxCount(itemType);
	}

	protected int countOwned(T itemType) {
		return rules.countByItem(itemType);
	}

	protected String getStatusLine(T itemType) {
		// Reasons are checked in order: level lock, then owned limit, then getStatusText, which is
		// empty here; a locked and maxed item therefore shows only the level message.
		return (itemType.isLockedFor(player)) ? ("Experience Level " +
				itemType.getRequiredLevel() + " required")
			: !isBelowLimit(itemType) ? getMaxOwnedText(itemType)
			: getStatusText(itemType);
	}
}
