package unnamed;

/**
 * Class that stores config route related variable
 *
 *
 */

public class EzConfigState extends ConfigState {

    /**
     * Creates an EzConfigState on first use; callers get the instance held in the shared instance
     * field.
     */
    public synchronized static ConfigState getInstance(){
        if(instance == null){
            synchronized (ConfigState.class) {
                instance = new EzConfigState();
            }
        }
        return instance;
    }

}
