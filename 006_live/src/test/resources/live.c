/* Test input of the live view core: built with gcc -g at test time. */
typedef unsigned char u8_t;
typedef float real_t;
typedef int M[2][3];

enum Mode { MODE_OFF = 0, MODE_RUN = 5, MODE_FAULT = -2 };

struct Regs {
	u8_t ctrl;
	unsigned short status;
	unsigned int data;
	unsigned int ready : 1;
	unsigned int level : 3;
	unsigned int count : 12;
	real_t gain;
	enum Mode mode;
	M grid;
};

struct Regs regs = { 1 };
M matrix;
real_t scale = 2.5f;
enum Mode mode = MODE_RUN;
unsigned int counter;

int add(int a, int b)
{
	return a + b + (int) regs.count;
}

void _start(void)
{
	counter = add(1, 2);
	for (;;)
		;
}
