package talderix.game.dke;

import talderix.server.core.Action;
import talderix.server.core.ReferenceHolder;

/** 
 * An <code>Action</code> subclass that waits a given delay
 * (game time) before it completes.
 *
 *
 */

public abstract class DelayAction extends Action {

	// Fields:

        /** The delay, in game time */
        double delay = 0.0;

        /** True until the first check point has been run */
        boolean firstRun;

	// The constructor:

        public DelayAction () {
            // First run not made
            firstRun = true;
        }

        /**
         * The action registers itself with the action processor as soon as it is built, so the
         * delay is already set when that happens. this() must run first so that firstRun starts as
         * true.
         */
        public DelayAction (int unitHandle, double delay) {

            this();
            this.delay = delay;
            int actionHandle = Action.getNewActionHandle ();
            initiate(actionHandle, unitHandle);
            ReferenceHolder.getActionProcessor().initiateAction(Def.getSystemRoleName(), this);
            setInstantaneous(false);
        }

        /**
         * argUnitHandle becomes the argument unit that subclasses read back with
         * getArgumentUnit().
         */
        public DelayAction (int unitHandle, int argUnitHandle, double delay) {

            this();
            this.delay = delay;
            int actionHandle = Action.getNewActionHandle ();
            initiate(actionHandle, unitHandle, argUnitHandle);
            ReferenceHolder.getActionProcessor().initiateAction(Def.getSystemRoleName(), this);
            setInstantaneous(false);
        }

        /**
         * Unlike the constructors, this overload does not register the action with the action
         * processor and does not reset firstRun.
         */
        public void initiate(int _actionHandle, int _unitHandle, int _argUnitHandle,
                        double delay) {
            super.initiate(_actionHandle, _unitHandle, _argUnitHandle);
            this.delay = delay;
            setInstantaneous(false);
        }

}
