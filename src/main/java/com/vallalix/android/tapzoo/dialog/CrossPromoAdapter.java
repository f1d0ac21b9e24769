/*
 * List adapter for promoting other apps, where each entry is a string map read by the keys name,
 * desc, icon and app_url. getView inflates or reuses a row, stripes its background by position,
 * and binds the icon, name, description and a play-or-install button. The button reads PLAY when
 * the entry's app_url is in the installed-apps set passed in, and INSTALL otherwise. An icon
 * failure is reported and does not stop the rest of the row from binding. The item-based
 * getItemView path is reported as unexpected and draws the row as position 0.
 */
package com.vallalix.android.tapzoo.dialog;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.NullComparator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CrossPromoAdapter extends BaseListAdapter {
    /**
     * Folder put in front of the icon key to form the asset path, so icon "a.png" is loaded as
     * "UIElements/a.png".
     */
    private final String assetPrefix = "UIElements/";
    protected LayoutInflater inflater;
    private HashSet<String> installedApps = new HashSet<String>();
    
    public CrossPromoAdapter(List<HashMap<String, String>> list,
            LayoutInflater inflater, HashSet<String> appsInstalled) {
        super(list, new NullComparator<>());
        this.inflater = inflater;
        // The caller's set is stored as given, not copied, so later changes to it show on rows
        // bound afterwards.
        installedApps = appsInstalled;
    }

    /**
     * Makes the description view visible, then fills it from the desc key.
     */
    private void showDescription(View convertView, HashMap<String, String> item) {
        ((TextView) convertView.findViewById(R.id.cross_promo_item_desc)).setVisibility(View.VISIBLE);
        bindDescription(convertView, item);
    }

    private void bindName(HashMap<String, String> string, View obj) {
        getNameView(obj).setText(getName(string));
        // Binding the name also binds and shows the description, so getEntryView needs no separate
        // description step.
        showDescription(obj, string);
    }

    private void bindPlayInstallButton(HashMap<String, String> item, View convertView) {
        final View clickButton = convertView.findViewById(R.id.play_install_button);
        String assetName = "";
        String assetText = "";
        // Looks up the raw app_url value; an entry without that key looks up null and gets INSTALL
        // unless the set holds null.
        if (!installedApps.contains(item.get("app_url"))) {
        	assetName = "UIElements/install_button.png";
        	assetText = "INSTALL";
        } else {
            assetName = "UIElements/play_button.png";
            assetText = "PLAY";
        }
        // The chosen button image is loaded from assets through ImageLoader on every bind.
        Drawable clickImage = ImageLoader.getInstance().loadDrawable(assetName);
        clickButton.setBackgroundDrawable(clickImage);
        final TextView clickTextView = (TextView) convertView.findViewById(R.id.play_install_text);
        clickTextView.setText(assetText);
    }
    
    public View getEntryView(int position, HashMap<String, String> map, View convertView,
            ViewGroup parent) {
        // Reuses the recycled row when the list supplies one, otherwise inflates a new row without
        // attaching it, since the list attaches rows itself.
        if (convertView == null) {
            convertView = inflater.inflate(
                R.layout.cross_promo_item_list_entry, parent, false);
        }
        // Even positions such as 0 and 2 get 0xffe6e6e6 and odd positions opaque white; both
        // branches set a colour so a reused row never keeps its old stripe.
        if ((position % 2) == 0) {
            convertView.setBackgroundColor(0xffe6e6e6);
        } else {
            convertView.setBackgroundColor(0xffffffff);
        }
        // A runtime failure while binding the icon is reported and swallowed so the name and
        // button still bind.
        try {
            bindIcon(map, convertView);
        } catch (RuntimeException e) {
            ErrorReporter.reportThrowable(e);
        }
        bindName(map, convertView);
        bindPlayInstallButton(map, convertView);
        return convertView;
    }

    @Override
    public View getItemView(Object item, View convertView, ViewGroup parent) {
        return getMapItemView((HashMap<String, String>) item, convertView, parent);
    }

    public View getMapItemView(HashMap<String, String> item, View convertView,
            ViewGroup parent) {
        // Reports the call without throwing, then draws the row as position 0, so it always gets
        // the even-position stripe.
        ErrorReporter.report(new ContinuableException("Shouldn't call this getView"));
        return getEntryView(0, item, convertView, parent);
    }

    /**
     * Sets the large icon through ImageLoader with the flag true, and also makes the small icon
     * view visible.
     */
    protected void loadIcon(View convertView, String imgCacheKey) {
        ImageLoader.getInstance().setImage(
            (ImageView) convertView.findViewById(R.id.cross_promo_item_image),
            imgCacheKey, true);
        convertView.findViewById(R.id.small_cross_promo_item_image)
                .setVisibility(View.VISIBLE);
    }

    protected String getName(HashMap<String, String> item) {
        return item.get("name");
    }

    protected void bindDescription(View convertView, HashMap<String, String> item) {
        final TextView labelView = (TextView) convertView
            .findViewById(R.id.cross_promo_item_desc);
        labelView.setText(getDescription(item));
    }

    protected TextView getNameView(View obj) {
        return (TextView) obj.findViewById(R.id.cross_promo_item_name);
    }

    protected String getDescription(HashMap<String, String> item) {
        return item.get("desc");
    }

    protected void bindIcon(HashMap<String, String> item, View convertView) {
        String iconFile = assetPrefix + (String) item.get("icon");
        if (iconFile == null) {
            convertView.findViewById(R.id.small_cross_promo_item_image)
                .setVisibility(View.INVISIBLE);
        } else {
            loadIcon(convertView, iconFile);
        }
    }

    @Override
    public Object getItem(int position) {
        // Items are taken from the base list by position as string maps.
        return getMapItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getEntryView(position, getMapItem(position), convertView, parent);
    }

    public HashMap<String, String> getMapItem(int position) {
        // Unchecked cast that relies on every list element being a string map, as the
        // constructor's parameter type requires.
        return (HashMap<String, String>) list.get(position);
    }
}
