/*
 * Builds a map of road cells, then calls RouteFinder directly: findRoute on pairs of cells, and
 * isRouteOpen, whose answer depends on each route cell's last visitor. cell and route read the
 * shared map, so they work only after a Game has played and set that map up.
 */
package talderix.game.dke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import talderix.server.core.ReferenceHolder;
import talderix.server.visibility.Point;

public class RouteFinderTest {
	static AutomatonImpl cell(int x, int y) {
		return (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x, y);
	}

	static Point[] route(int x1, int y1, int x2, int y2) {
		return RouteFinder.findRoute(cell(x1, y1), new Point(x1, y1), cell(x2, y2), new Point(x2, y2));
	}

	@Test
	public void routeFollowsRoadCellsAndOnlyTheForcesOwnWhenTested() throws Exception {
		// Two roads joined only by the diagonal cell (5,2); a third road that nothing joins.
		new Game(Game.map(11, 5, 1, "1-4,1=70", "6-9,1=70", "5,2=71", "1-3,4=70")).play();

		// The start cell is left out of the route. The eight points are x 2 to 4 of row 1, then
		// (5,2), then x 6 to 9 of row 1, so the diagonal cell is fourth.
		Point[] route = route(1, 1, 9, 1);
		assertEquals(8, route.length);
		assertEquals(5, route[3].x);
		assertEquals(2, route[3].y);
		assertEquals(9, route[7].x);
		// A road that nothing joins, or an end off the road, gives null.
		assertNull(route(1, 1, 2, 4));
		assertNull(route(1, 1, 0, 0));
		// Searching again gives the same length, so the first search left nothing behind that
		// alters a second.
		assertEquals(8, route(1, 1, 9, 1).length);

		Point start = new Point(1, 1), end = new Point(9, 1);
		// No cell yet has force 1 as last visitor, so the route is closed to force 1.
		assertFalse(RouteFinder.isRouteOpen(start, end, 1));
		// The start cell's own last visitor is not tested.
		for (int x = 2; x <= 9; x++)
			cell(x, 1).setLastVisitor(1);
		cell(5, 2).setLastVisitor(1);
		assertTrue(RouteFinder.isRouteOpen(start, end, 1));
		assertFalse(RouteFinder.isRouteOpen(start, end, 2));
		// A single route cell marked by another force closes the route again.
		cell(5, 2).setLastVisitor(2);
		assertFalse(RouteFinder.isRouteOpen(start, end, 1));
	}
}
