package com.vallalix.android.tapzoo;

/**
 * Flags are read at class load, and some depend on ZooConfig.platform, so the platform must be set
 * before any flag is first used.
 */
public enum FeatureToggle {
	/** For enabling the Neighbor Feature. */
	Neighbor(false),
	
	/** Enabling back buttons. */
    BackButtons(ZooConfig.platform.isNotGoogle()),
    
    DynamicPlacementIcon(false),
	
	/** Draw clouds on map. */
	Clouds(true),
	
	/** Draw waves around the map. */
	Waves(false),
	
	ValuePacks(true),
	
	LTOs(true),
	
	IAPInvite(false),
	
	HEYZAP_OnLevelUpDialog(false),
	
	HEYZAP_Banner(false),
	
	HEYZAP(ZooConfig.platform.isGoogle()),
	
	EmailInvite(ZooConfig.platform.isNotSamsungStore()),
	
	XPromo(ZooConfig.platform.isNotSamsungBilling()),
	
	/** For enabling Offerwall Feature */
	OFFERWALL(ZooConfig.platform.isNotSamsung());
	
	/**
	 * Not final, so a flag can be changed at runtime and every reader sees the change.
	 */
	public boolean enabled;
	private FeatureToggle(boolean enabled) {
		this.enabled = enabled;		
	}
}
