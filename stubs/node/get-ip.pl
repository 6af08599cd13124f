#!/usr/bin/perl
# Stand-in for the node's get-ip.pl: prints the address of the domain VM, read from $DOMAINS.
# Usage: get-ip.pl VM
use strict;
use warnings;

my $name = shift or die "usage: get-ip.pl VM\n";
open(my $domains, '<', $ENV{DOMAINS}) or die "$ENV{DOMAINS}: $!\n";
while (<$domains>) {
	my @fields = split;
	if (@fields && $fields[0] eq $name) {
		print "$fields[4]\n";
		exit 0;
	}
}
die "unknown domain $name\n";
