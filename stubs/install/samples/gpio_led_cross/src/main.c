#include "device.h"

volatile unsigned int counter;

int main(void)
{
	for (;;) {
		counter++;
	}
	return 0;
}
