package app.promotion;

/**
 * Promotion type enum.
 */
public enum PromotionType {

  /**
   * Declaration order fixes ordinal(): All is 0, Giveaway 1, Discount 2.
   */
  All, Giveaway, Discount;

}
