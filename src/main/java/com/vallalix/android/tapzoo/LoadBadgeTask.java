/*
 * Swaps the HUD badge sprite's texture to the given image path. AchievementHud.refreshBadgeImage
 * queues it through GLResourceHelper, so the texture change runs as a GL resource task.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.opengl.GLResourceHelper;

class LoadBadgeTask implements
        GLResourceHelper.GLResourceTask {
    final AchievementHud owner;
    final String imagePath;

    LoadBadgeTask(AchievementHud owner, String imagePath) {
        this.owner = owner;
        this.imagePath = imagePath;
    }

    @Override
    public void perform(GL10 gl) {
        ImageLoader.getInstance().setSpriteTexture(owner.badgeSprite,
                imagePath);
    }
}
