package net.melsavo.company.modules.banner;

import java.util.List;

/**
 * Loads the banners of one screen.
 */
public interface BannerLoader {

    /**
     * The banners at this position (1 the shop, 6 the laundry), in display order.
     */
    List<Banner> getBanners(int position);
}
