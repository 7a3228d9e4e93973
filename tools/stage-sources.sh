#!/usr/bin/env bash
# Called by maven-antrun-plugin (generate-sources): copies src/main/java to target/src-main, the
# source root both compilers read, less every file that README.md lists under
# "Left out of the build" (lines of the form "- `src/main/java/<path>`: why").
set -euo pipefail
BASE=$1; TARGET=$2
OUT=$TARGET/src-main
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
sed -n 's/^- `src\/main\/java\/\([^`]*\)`.*/\1/p' "$BASE/README.md" | while IFS= read -r f; do
  rm -f "$OUT/$f"
done
