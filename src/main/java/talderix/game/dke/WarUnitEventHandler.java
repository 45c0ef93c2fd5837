package talderix.game.dke;

import talderix.server.core.EventHandler;
import talderix.server.core.Unit;
import talderix.server.core.UnitEvent;

/**
 * Passes indirect fire events on to war units; other kinds of units and other event names are
 * ignored.
 */
public class WarUnitEventHandler extends EventHandler {
   
   /**
    * Handles indirect fire events for war units
    */
   public void handleEvent(UnitEvent event, Unit unit ) {
      
      // Handling only this type of units
      if(!(unit instanceof WarUnit)) {
         return;
      }
      WarUnit warUnit = (WarUnit)unit;
      
      // Check for indirect fire
      if(event.getName().equals(Def.getIndirectFireCompletedString())) {
         // Completion settles the factor added up by earlier indirect fire events.
         warUnit.underIndirectFireCompleted();
      }
      else if(event.getName().equals(Def.getIndirectFireString())) {
         warUnit.underIndirectFire(event.getFactor());
      }
      
      // Othrerwise ignore
      
   }

}
