package campaign;

/**
 * The store's current discount campaign, as read into the cache; callers only check that one was
 * loaded.
 */
public final class CampaignInfo {
}
