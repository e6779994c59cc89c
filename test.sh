#!/usr/bin/env bash
# Builds the bundles and runs the tests inside the started workbench, under Xvfb: ./test.sh
# The program starts as webdesigner.sh starts it, with the files a.html and notes.txt, in a fresh
# workspace, with the test fragment added.
set -eu
cd "$(dirname "$0")"
mvn -B -q package
tmp=$(mktemp -d)
printf '<html><head><title>a</title></head><body></body></html>\n' > "$tmp/a.html"
echo notes > "$tmp/notes.txt"
WD_CONFIG=$tmp/configuration WD_WORKSPACE=$tmp/workspace WD_EXTRA_BUNDLES="$(echo "$PWD"/target/test-bundles/*.jar)" \
  JAVA_OPTS=-Dcom.privavik.launcher.port=47632 \
  timeout 900 xvfb-run -a -s "-screen 0 1280x1024x24" ./webdesigner.sh "$tmp/a.html" "$tmp/notes.txt"
