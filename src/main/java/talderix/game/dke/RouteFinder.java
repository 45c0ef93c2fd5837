/*
 * Breadth-first search over the automaton map grid from a start cell to an end cell, stepping to
 * the eight neighbours of each cell but only onto route cells not yet visited. Each reached cell
 * is stored as a RouteLink holding its parent's index, and the path is rebuilt by following those
 * indices back from the end. The automatons' visited flags and the static counter are shared
 * state, cleared at the end of every search; the main search method is synchronized.
 */
package talderix.game.dke;

import talderix.server.automaton.AutomatonMap;
import talderix.server.core.ReferenceHolder;
import talderix.server.visibility.Point;

import java.util.Enumeration;
import java.util.Vector;

public class RouteFinder
{
	/**
	 * Index of the last link added; it also serves as the position in the link vector, so it must
	 * be 0 when a search starts, which resetCounter ensures after each search.
	 */
	static int lastRouteLinkIndex = 0;
	
	
	static Point[] findRoute(AutomatonImpl start, Point startMapIndex, AutomatonImpl end, Point endMapIndex)
	{
		return findRoute(start, startMapIndex, end, endMapIndex, false, 0);
	}	
	
	/**
	 * True when a path exists in which every cell stepped onto was last visited by force; start
	 * equal to end gives an empty path, which counts as open.
	 */
	static boolean isRouteOpen(Point startMapIndex, Point endMapIndex, int force)
	{
		AutomatonImpl start = (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(startMapIndex.x,startMapIndex.y);		
		AutomatonImpl end = (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(endMapIndex.x,endMapIndex.y);		
		
		if (findRoute(start, startMapIndex, end, endMapIndex, true, force) == null) return false;
		else return true;		
	}		

	/**
		Finds route between start and end.
	*/
	static synchronized Point[] findRoute(AutomatonImpl start, Point startMapIndex, AutomatonImpl end, Point endMapIndex, boolean testForLastVisitor, int force)
	{					
		if (!start.isRoute()) return null;		
		if (!end.isRoute()) return null;
		
		Vector routeLinkVector = new Vector();
		

		AutomatonMap map = ReferenceHolder.getAutomatonMap();
		boolean lastVisitorOK = true;
		if (testForLastVisitor) lastVisitorOK = false;
		// The start link gets index 0 and up -1, matching its vector position.
		routeLinkVector.add(new RouteLink(start, lastRouteLinkIndex, -1, startMapIndex));
		start.setVisited(true);


		int i;
		// The bound grows as neighbours are appended, so the vector works as a FIFO queue; leaving
		// with i past the bound means end was never reached.
		for(i = 0; i <= lastRouteLinkIndex; i++)
		{
			RouteLink rl = (RouteLink) routeLinkVector.get(i);
			if (rl.getCurrentAutomaton() == end) break;

			Point p = rl.getMapIndex();
			
			
			
			for(int y = -1; y < 2; y++)
			{
				for (int x = -1; x < 2; x++)
				{
					if ((x != 0) || (y != 0))
					{
						if (map.areValidCoordinates(p.x+x, p.y+y))
						{
							AutomatonImpl ai = (AutomatonImpl) map.getAutomaton(p.x+x, p.y+y);

							
							// The start cell is not checked; each neighbour is.
							if (testForLastVisitor) lastVisitorOK =  (force == ai.getLastVisitor());
							
							if ((ai.isRoute()) && (!ai.isVisited()) && (lastVisitorOK))
							{								
								ai.setVisited(true); 
								// Pre-increment keeps each link's index equal to its vector
								// position.
								routeLinkVector.add(new RouteLink(ai, ++lastRouteLinkIndex, rl.getRouteLinkIndex(), new Point(p.x+x, p.y+y)));
							}
							
						}
					}
				}
			}
			
		}
	
		if (i > lastRouteLinkIndex)
		{
			// Reset the routelinkvector
			Enumeration e = routeLinkVector.elements();
			while(e.hasMoreElements())
			{
				((RouteLink) e.nextElement()).getCurrentAutomaton().setVisited(false);
			}			
			
			resetCounter();
			return null;
		}
		
		Vector v = new Vector();
		// Walks parent links back from end, prepending; stopping at 0 leaves out the start, e.g.
		// chain 0, 2, 5 yields the cells of 2 then 5.
		while(i > 0)
		{
			v.add(0, ((RouteLink) routeLinkVector.get(i)).getMapIndex());		
			i = ((RouteLink) routeLinkVector.get(i)).getUp();
		}		
		
		// Reset the routelinkvector
		Enumeration e = routeLinkVector.elements();
		while(e.hasMoreElements())
		{
			((RouteLink) e.nextElement()).getCurrentAutomaton().setVisited(false);
		}
		
		resetCounter();
		
		
		Object[] oArray = v.toArray();			
		Point[] pArray = new Point[oArray.length];
		for(int j = 0; j < oArray.length; j++)
		{
			pArray[j] = (Point) oArray[j];		
		}

		return pArray;
	}
	
	static void resetCounter()
	{
		lastRouteLinkIndex = 0;
	}
}
