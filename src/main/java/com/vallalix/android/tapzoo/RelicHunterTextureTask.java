/*
 * GL resource task that restores the relic hunter button's unlocked texture, replacing the locked
 * one set by MainMenu; MainMenu queues it on open when the player is level 9 or higher.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.scene.SpriteCache;

import org.cocos2d.opengl.GLResourceHelper;

class RelicHunterTextureTask implements GLResourceHelper.GLResourceTask {
    final MainMenu mainMenu;

    RelicHunterTextureTask(MainMenu mainMenu) {
        this.mainMenu = mainMenu;
    }

    @Override
    public void perform(GL10 unused) {
        SpriteCache.getInstance().applySpriteTexture(
                mainMenu.relicHunterButton,
                "MenuItem/btn_menu_relichunter.png");
    }
}
