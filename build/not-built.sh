#!/usr/bin/env bash
# Finds a large set of source files (src/main/java and stubs/*) that compiles together: starts from the files with
# errors in a full compile log ($1) or from a list ($1 ending in .txt), drops with them every file that refers to
# them (build/not_built_propagate.py), then drops files with errors until `mvn test-compile` of app.xml is green. Writes not-built.txt.
# Run from the repo root (after one `mvn -o install -DskipTests`, so that the parent and android-libs are installed).
set -u
all=$(mktemp); { find src/main/java src/test/java -type f \( -name '*.kt' -o -name '*.java' \); find stubs -path stubs/server -prune -o -type f \( -name '*.kt' -o -name '*.java' \) -print; } | sort > "$all"
bad=$(mktemp); : > "$bad"
errfiles() {
  sed 's/\x1b\[[0-9;]*m//g' "$1" | grep -oE '(file://)?/[^ :]*target/build-(test-)?src/[^ :]+\.(kt|java)' | sed -E 's#.*target/build-test-src/#TEST/#; s#.*target/build-src/##' | sort -u |
  while read -r rel; do
    case "$rel" in TEST/*) echo "src/test/java/${rel#TEST/}"; continue;; esac
    if [ -f "src/main/java/$rel" ]; then echo "src/main/java/$rel"; else ls stubs/*/"$rel" 2>/dev/null | grep -v '^stubs/server/'; fi
  done | sort -u
}
if [ -n "${1:-}" ]; then case "$1" in *.txt) cp "$1" "$bad";; *) errfiles "$1" > "$bad";; esac; fi
for i in $(seq 1 60); do
  python3 build/not_built_propagate.py "$bad"
  sort -u "$bad" -o "$bad"
  comm -12 "$all" "$bad" > not-built.txt
  echo "round $i: $(wc -l < not-built.txt) not built"
  log=$(mktemp)
  if mvn -q -o -f app.xml test-compile > "$log" 2>&1; then echo "green"; exit 0; fi
  new=$(errfiles "$log")
  if [ -z "$new" ] || [ -z "$(echo "$new" | comm -23 - "$bad")" ]; then echo "stuck: $log"; grep ERROR "$log" | head -20; exit 1; fi
  echo "$new" >> "$bad"
done
