#!/usr/bin/env bash
# Builds what the client needs and starts it through the launcher (com.beldatra.startup.Startup) in
# client/, with the RPC and messaging stand-in servers on loopback (stopped again when the client ends).
# Arguments -D<name>=<value> go to the JVM, the others to the client, e.g. -I "main#exit" or -showsplashscreen false.
set -euo pipefail
cd "$(dirname "$0")"
ROOT="$PWD"
mvn -q -B package dependency:build-classpath -Dmaven.test.skip=true -pl stubs/signin -am \
    -Dmdep.outputFile="$ROOT/target/client.classpath"
CP="$ROOT/stubs/signin/target/signin-stub-1.0-SNAPSHOT.jar:$(cat "$ROOT/target/client.classpath")"
OPENS=$(sed -n 's:.*<jdk.opens>\(.*\)</jdk.opens>.*:\1:p' pom.xml)
PIDS=()
trap '[ ${#PIDS[@]} -eq 0 ] || kill "${PIDS[@]}" 2>/dev/null' EXIT
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if ! listening 9808; then   # a second call (-I ...) only relays to the running client
  # the rpcstub.* lines of client/config.properties are the RPC stand-in's settings
  listening 9901 || { java $(sed -n 's/^\(rpcstub\.[^=]*=\)/-D\1/p' client/config.properties) -cp "$CP" stubs.rpc.RpcStubServer 9901 & PIDS+=($!); }
  # the messaging server on the port the RPC stand-in names to the client (rpcstub.mrbPort, default 9000)
  MRB_PORT=$(sed -n 's/^rpcstub\.mrbPort=//p' client/config.properties)
  listening "${MRB_PORT:=9000}" || { java -cp "$CP" stubs.mdp.MdpServer "$MRB_PORT" & PIDS+=($!); }
  # the CORBA naming service of the client's ORB settings (client/config.properties)
  NAMING_PORT=$(sed -n 's/^org\.omg\.CORBA\.ORBInitialPort=//p' client/config.properties)
  listening "$NAMING_PORT" || { java -cp "$CP" -Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true \
    -Dcom.sun.corba.ee.ORBServerHost=127.0.0.1 com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer \
    -ORBInitialPort "$NAMING_PORT" >/dev/null & PIDS+=($!); }
fi
JVMARGS=(); ARGS=()
for a in "$@"; do case "$a" in -D*) JVMARGS+=("$a") ;; *) ARGS+=("$a") ;; esac; done
cd client
java $OPENS -Djava.system.class.loader=com.beldatra.startup.StartupClassLoader -Duser.language=en -Duser.country=US \
    "${JVMARGS[@]}" -cp "$CP" com.beldatra.startup.Startup "${ARGS[@]}"
