#!/bin/bash
# Stand-in for the node's migration script: no hypervisor runs here, so a running domain of
# $DOMAINS is reported as migrated to DEST and stays where it is.
# Usage: migrate_vm.sh VM DEST SPEED
if ! awk -v n="$1" '$1 == n && $2 == "running" { found = 1 } END { exit !found }' "$DOMAINS"; then
	echo "error: domain '$1' is not running" >&2
	exit 1
fi
echo "Domain $1 has been migrated to $2"
