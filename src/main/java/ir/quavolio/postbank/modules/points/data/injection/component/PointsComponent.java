/*
 * Exposes the PointsService built by DaggerPointsComponent's providers.
 */
package ir.quavolio.postbank.modules.points.data.injection.component;

import ir.quavolio.postbank.modules.points.data.PointsService;

public interface PointsComponent {
    PointsService pointsService();
}
