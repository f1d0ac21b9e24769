/*
 * Base for popup layers placed on a BaseScreen. Each is a colour layer sized to its owner,
 * translucent black at alpha 96 unless a colour is given; show adds it to the owner at z-order
 * 1000, and dismiss removes it with cleanup.
 */
package com.vallalix.android.tapzoo.scene;

import android.util.Log;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public abstract class PopupLayer extends CCColorLayer {
  
  protected final BaseScreen owner;
  protected final CGSize size;
  protected int zOrder = 1000;

  protected PopupLayer(BaseScreen owner) {
    this(ccColor4B.ccc4(0, 0, 0, 96), owner);
  }

  protected PopupLayer(ccColor4B color, BaseScreen owner) {
    super(color, owner.getWidth(), owner.getHeight());
    this.owner = owner;
    // Reads owner.screenSize, so the owner's screenSize must be set before a subclass is built;
    // ScreenLayer.showPopup sets it before buildContent.
    this.size = CGSize.make(owner.screenSize.width, owner.screenSize.height);
  }

  public void setOkCallback(Runnable r) {
    return;
  }

  public void dismiss() {
    owner.removeChild(this, true);
  }

  public void show() {
    owner.addChild(this, zOrder);
  }
  
  @Override
  protected void finalize() throws Throwable {
    Log.v("CocosPopup", "Finalizing " + this.getClass().getSimpleName());
    super.finalize();
  }
}
