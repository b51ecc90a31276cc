package standin;

/** Tags of the app's more screens; see StandInServer. */
class More {

	static void register(final StandInServer server) {
	}

	static void paths(final StandInServer server) {
	}
}
