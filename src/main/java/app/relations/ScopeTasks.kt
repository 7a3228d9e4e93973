package app.relations

class LifecycleRegistration( val scope: g1.t_2 )
{
    fun register( coroutineScope: b7.w_2 ) {

        val lifecycle = scope.c

        // Observe the lifecycle once it is initialized, otherwise cancel the scope's job
        if ( lifecycle.d >= g1.s_2.INITIALIZED ) {
            lifecycle.a( scope )
        } else {
            ( coroutineScope.g().r( b7.u_2.d ) as b7.x0_2? )?.e( null )
        }
    }
}

class RawConnectionCall( val block: ( d2.a_2 ) -> Any? )
{
    fun run( transactor: x1.j_2 ): Any? {

        // The transactor must be an x1.b0_2; any other type throws ClassCastException.
        val connection = ( transactor as x1.b0_2 ).d()
        return block( connection )
    }
}
