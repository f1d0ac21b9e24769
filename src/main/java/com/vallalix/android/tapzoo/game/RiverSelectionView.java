/*
 * Selection dialog that relies on BaseDialog for the confirm, cancel and dismiss handlers and the
 * given building. It supplies the catalog's rivers as the listed buildings and the rivers drawable
 * as the title bar image.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.BaseDialog;

import java.util.List;

public class RiverSelectionView extends BaseDialog {

    public RiverSelectionView(ZooActivity activity, Runnable onConfirm, Runnable onCancel,
            Runnable onDismiss, Building initial) {
        super(activity, onConfirm, onCancel, onDismiss, initial);
    }

    @Override
    protected List<Building> getBuildings() {
        return GameObjectCatalog.getInstance().getRivers();
    }

    @Override
    protected int getTitleBarResId() {
        return R.drawable.rivers;
    }
}
