#!/usr/bin/env bash
# Starts the WebDesigner workbench from the build (mvn package): ./webdesigner.sh [file ...]
# It writes the Equinox configuration for the bundles and passes the files on to the application.
# Settings: WD_WORKSPACE (the workspace), WD_CONFIG (the configuration folder), WD_EXTRA_BUNDLES
# (more bundle jars: the tests), JAVA_OPTS (e.g. -Dcom.privavik.launcher.port=N).
set -eu
top=$(cd "$(dirname "$0")" && pwd)
config=${WD_CONFIG:-$top/target/configuration}
mkdir -p "$config"
bundles=
for jar in "$top"/target/runtime/*.jar /usr/share/java/batik-{css,util,gui-util,i18n}.jar \
    "$top"/target/bundles/*.jar ${WD_EXTRA_BUNDLES:-}; do
  case $(basename "$jar") in
    org.eclipse.osgi-[0-9]*) osgi=$jar; continue ;;
    org.eclipse.equinox.launcher-*) launcher=$jar; continue ;;
    org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
    org.eclipse.core.runtime-*) start=@start ;;
    *) start= ;;
  esac
  bundles="$bundles${bundles:+,}reference:file:$jar$start"
done
cat > "$config/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.application=com.privavik.eclipse.webdesigner3.rcp.application
INI
exec java ${JAVA_OPTS:-} -Dosgi.framework="file:$osgi" -cp "$launcher" org.eclipse.equinox.launcher.Main \
  -clean -configuration "$config" \
  -data "${WD_WORKSPACE:-$HOME/webdesigner-workspace}" -consoleLog "$@"
